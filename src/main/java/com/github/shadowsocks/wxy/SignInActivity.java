/*
 * Signs the user into Firebase with a Google account. The button opens Google's sign-in screen for
 * result code 9001. onActivityResult passes a successful account to firebaseAuthWithGoogle, which
 * exchanges its ID token for a Firebase credential. On success it opens ChatActivity and finishes
 * itself; on failure it shows a toast and stays open for another try.
 */
package com.github.shadowsocks.wxy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.wxy.vpn2017.R;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Auto-managed, so it connects and disconnects with this activity's lifecycle and reports
     * connection failures to onConnectionFailed.
     */
    private GoogleApiClient googleApiClient;
    private FirebaseAuth auth;
    private ProgressBar progressBar;

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the ID token is passed; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        auth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                // The progress bar is hidden on both outcomes, leaving the button usable for
                // another attempt after a failure.
                progressBar.setVisibility(ProgressBar.GONE);
                if (!task.isSuccessful()) {
                    Toast.makeText(SignInActivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();
                } else {
                    // Starting ChatActivity anew lets its onCreate read the now-current user and
                    // post any parked message.
                    startActivity(new Intent(SignInActivity.this, ChatActivity.class));
                    finish();
                }
            }
        });
    }

    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        // This request code must match the one checked in onActivityResult, or the result is
        // ignored.
        startActivityForResult(signInIntent, 9001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eu:
                // The bar stays visible until the Firebase step completes.
                progressBar.setVisibility(ProgressBar.VISIBLE);
                signIn();
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // Only a result whose isSuccess() is true goes on to Firebase; other outcomes leave the
            // screen as it is.
            if (result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5);
        progressBar = (ProgressBar) findViewById(R.id.dv);
        SignInButton signInButton = (SignInButton) findViewById(R.id.eu);
        signInButton.setOnClickListener(this);
        // requestIdToken is what gives the returned account the ID token that
        // firebaseAuthWithGoogle uses. The email scope is requested as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        // Fetched here and read only after a sign-in result arrives, which always comes after
        // onCreate has finished.
        auth = FirebaseAuth.getInstance();
    }
}
