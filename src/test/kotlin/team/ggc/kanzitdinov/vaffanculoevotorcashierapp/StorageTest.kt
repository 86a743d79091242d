/*
 * Tests Storage's store ordering without Android. It sets up one business whose staff member 1 has
 * stores a, b and c, and makes 1 the current staff member.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.Business
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.Staff
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.Store
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Storage

class StorageTest {
    private val storage = Storage().apply {
        Update(Business("b", listOf(Staff("1", "Ия", "Ли", "cashier", 0, listOf("a", "b", "c"), "u", "", "", mapOf())), listOf(
            Store("a", "A", "", 0.0, revenue = 100.0, plan = 200.0),
            Store("b", "B", "", 0.0, revenue = 1000.0, plan = 0.0),
            Store("c", "C", "", 0.0, revenue = 50.0, plan = 40.0))))
        UpdateCurrentStaff("1")
    }

    @Test
    fun storesGoByRevenueToPlanWithZeroPlanLast() {
        // Revenue over plan gives c 50/40 = 1.25 and a 100/200 = 0.5. b has a plan of 0, so it
        // goes last despite the largest revenue.
        assertEquals(listOf("c", "a", "b"), storage.storesSorted.map { it.id })
    }

    @Test
    fun unknownStaffIdKeepsPreviousStores() {
        // An unknown id clears currentStaff, but storesSorted still holds staff 1's stores.
        storage.UpdateCurrentStaff("nobody")
        assertNull(storage.currentStaff)
        assertEquals(listOf("c", "a", "b"), storage.storesSorted.map { it.id })
    }
}
