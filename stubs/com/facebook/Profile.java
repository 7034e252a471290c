/* Stand-in for Facebook's SDK: the signed-in person; a change is told to every ProfileTracker. */
package com.facebook;

import java.util.ArrayList;
import java.util.Objects;

public class Profile {

    private static Profile currentProfile;
    private final String id;
    private final String firstName;
    private final String lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        // Only an id change notifies trackers here, and at once; the SDK compares the whole
        // profile and notifies by local broadcast.
        if (!Objects.equals(oldProfile == null ? null : oldProfile.id, profile == null ? null : profile.id)) {
            for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.trackers)) {
                tracker.onCurrentProfileChanged(oldProfile, profile);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
