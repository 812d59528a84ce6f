/*
 * Stand-in for Firebase's FirebaseInstanceId: no Firebase here, so getInstanceId gives a finished
 * task that failed.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(null, new IllegalStateException("Firebase is not available"));
    }
}
