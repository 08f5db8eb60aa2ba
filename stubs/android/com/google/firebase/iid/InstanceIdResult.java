// Stand-in for Firebase's InstanceIdResult: the instance token that FirebaseInstanceId made.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
