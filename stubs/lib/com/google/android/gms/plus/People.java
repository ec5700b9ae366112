/*
 * Stand-in for com.google.android.gms.plus.People (play-services-plus is not served here).
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public interface People {

    /** The signed-in user's profile; null when no one is signed in. */
    Person getCurrentPerson(GoogleApiClient client);
}
