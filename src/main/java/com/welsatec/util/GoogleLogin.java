/*
 * Wraps Google Sign-In for one FragmentActivity. The constructor builds sign-in options that
 * request the email, plus an API client that the activity manages. signIn checks Google Play
 * services and launches the sign-in screen with selfRequestCode. The host activity must forward
 * its onActivityResult here, which passes the signed-in account's email to native code under the
 * key "google_id".
 */
package com.welsatec.util;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GoogleLogin {
    private FragmentActivity mActivity;
    public GoogleSignInOptions gso;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Tags the sign-in screen's result, so signIn and onActivityResult must see the same value;
     * change it only before signIn is called.
     */
    public int selfRequestCode = 10;

    public GoogleLogin(@NonNull FragmentActivity activity) {
        mActivity = activity;

        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();

        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public void signIn() {
        final int status = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(mActivity);
        // Any status other than SUCCESS shows a toast instead. SERVICE_VERSION_UPDATE_REQUIRED
        // asks for an update, and every other status asks for a download.
        if (status == ConnectionResult.SUCCESS) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            mActivity.startActivityForResult(signInIntent, selfRequestCode);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED)
                        Toast.makeText(mActivity, "please update your google play service",
                                Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(mActivity, "please download the google play service",
                                Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    public void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        status.isSuccess();
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so the host can forward every result here.
        // A null or failed sign-in result sends nothing to native code.
        if (selfRequestCode == requestCode) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                g.OnConsole("google_id", result.getSignInAccount().getEmail());
            }
        }
    }

}
