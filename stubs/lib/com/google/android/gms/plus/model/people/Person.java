/*
 * Stand-in for com.google.android.gms.plus.model.people.Person (play-services-plus is not served
 * here): a Google+ profile. The stand-in People API never returns one.
 */
package com.google.android.gms.plus.model.people;

public interface Person {

    String getBirthday();

    int getGender();

    boolean hasGender();

    Image getImage();

    interface Image {
        String getUrl();
    }
}
