/*
 * Stand-in for Firebase's FirebaseInstanceId: no Firebase here, so getInstanceId gives a finished
 * task that failed, unless a run sets a token.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        if (token == null) {
            return new Task<>(null, new IllegalStateException("Firebase is not available"));
        }
        return new Task<>(new InstanceIdResult(token), null);
    }
}
