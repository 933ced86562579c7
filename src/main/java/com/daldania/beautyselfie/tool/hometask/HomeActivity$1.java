package com.daldania.beautyselfie.tool.hometask;

import android.content.Intent;
import android.view.View;

import com.daldania.beautyselfie.tool.notifycoins.SMakerCoinsAct;

class HomeActivity$1 implements View.OnClickListener {
    HomeActivity activity;

    @Override
    public void onClick(View view) {
        // activity must be set before the first click, since it is used without a null check.
        activity.startActivity(new Intent(activity, SMakerCoinsAct.class));
        SMakerCoinsAct.a(activity, "coin_home_in", "coin_home_trigger");
    }
}
