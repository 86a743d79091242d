/*
 * Lets a cashier sign in by staff id. Tapping the login button sends the typed id through the api
 * Auth object. Its callback then either stores the returned login in the storage Auth object and
 * opens MainActivity as a fresh task, or shows the api's Error text in a toast.
 */
package team.ggc.kanzitdinov.vaffanculoevotorcashierapp.screens

import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.intentFor
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.R
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.api.Auth
import team.ggc.kanzitdinov.vaffanculoevotorcashierapp.models.AuthCashier

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<Button>(R.id.btn_login).setOnClickListener {
            Auth.api.Do(AuthCashier(findViewById<EditText>(R.id.edit_staff_id).text.toString())) {
                if (it != null) {
                    // The name is fully qualified because the imported Auth is the api one, not
                    // the storage one.
                    team.ggc.kanzitdinov.vaffanculoevotorcashierapp.storage.Auth.data.Login(it)
                    val intent = intentFor<MainActivity>()
                    // NEW_TASK together with CLEAR_TASK removes this screen from the back stack,
                    // so Back in MainActivity cannot return here.
                    intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                } else {
                    Toast.makeText(this, Auth.api.Error, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
