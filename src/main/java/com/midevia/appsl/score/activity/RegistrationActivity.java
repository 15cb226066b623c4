package com.midevia.appsl.score.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.midevia.appsl.score.Managers.AppController;
import com.midevia.appsl.score.Managers.Player;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.fragment.RegisterOneFgrm;

/**
 * Registration of a Facebook user the backend doesn't know. The steps read the profile from the
 * intent's "EXTRA_DATA" bundle and add their own values to it. Activity results reach the step
 * that asked for them through FragmentActivity.
 */
public class RegistrationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps write the location and read the device token on this user.
        Player.sharedPlayer().createNewUser();
        Player.sharedPlayer().user.setDevice_token(AppController.sharedAppController().device_token);
        setContentView(R.layout.activity_registration);

        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_conteiner_register, RegisterOneFgrm.newInstance(getIntent().getBundleExtra("EXTRA_DATA")));
            ft.commit();
        }
    }
}
