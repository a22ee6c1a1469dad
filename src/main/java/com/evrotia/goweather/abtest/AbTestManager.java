/*
 * Works out and saves which A/B test group value this install belongs to. The singleton's
 * constructor runs init once: it reads the value stored under the "user" preference, drops it
 * while AbTestUtil.isAbTestActive() holds, and otherwise draws a new value and writes it back. The
 * draw branches on AppState.isNewUser() and makes a weighted random pick among AbTestUser
 * constants whose flags match the time windows open now, with pickFallbackUser as the last resort.
 * When DebugFlags.clearCacheOnSwitch is set, preferences are not read and the value comes from the
 * test file read by AbTestUtil.readUserFile.
 */
package com.evrotia.goweather.abtest;

import android.text.TextUtils;

import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.state.AppState;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AbTestManager {
    private static AbTestManager sInstance;
    private PrefManager prefs;
    /**
     * Set by init. It may be null or empty when no group could be chosen, and in that case
     * getTestUser tries again.
     */
    private String testUser;

    private AbTestManager() {
        prefs = PrefManager.getInstance();
        init();
    }

    public static synchronized AbTestManager getInstance() {
        if (sInstance == null) {
            sInstance = new AbTestManager();
        }

        return sInstance;
    }

    private void init() {
        // With the debug flag set, s starts as null, so the active-test check below is skipped and
        // the file is always read. Otherwise a missing preference gives the empty default.
        String s = DebugFlags.clearCacheOnSwitch ? null : AbTestUtil.getPrefString(prefs, "user", "");
        // a stored user is discarded while the test is active
        if (s != null && AbTestUtil.isAbTestActive()) {
            s = null;
        }
        // This runs on a first start, after a cleared preference, or when the stored value was
        // dropped above. The result is stored even when it is null; setPrefString writes that as
        // an empty string, so the next start chooses again.
        if (TextUtils.isEmpty(s)) {
            if (DebugFlags.clearCacheOnSwitch) {
                s = AbTestUtil.readUserFile();
            } else {
                s = chooseUser();
                if (s == null) {
                    s = pickFallbackUser();
                }
            }
            AbTestUtil.setPrefString(prefs, "user", s);
        }
        Logger.i("Test", "AB TestUser: " + s);
        testUser = s;
    }

    public String getTestUser() {
        if (TextUtils.isEmpty(testUser)) {
            if (DebugFlags.clearCacheOnSwitch) {
                testUser = AbTestUtil.readUserFile();
            } else {
                // The default argument is evaluated before the lookup, so chooseUser runs and
                // draws a random number even when a stored value is returned. That drawn value is
                // not written back here.
                testUser = AbTestUtil.getPrefString(prefs, "user", chooseUser());
            }
        }
        return testUser;
    }

    private String chooseUser() {
        String s;
        if (AppState.isNewUser()) {
            s = pickNewUser();
        } else {
            s = pickOldUser();
        }
        return s;
    }

    private String pickNewUser() {
        String users = null;
        try {
            boolean week0 = AbTestUtil.isInTimeRange(AbTestTime.STARTTIME.getTime(), AbTestTime.FISTTIME.getTime());
            boolean week1 = AbTestUtil.isInTimeRange(AbTestTime.FISTTIME.getTime(), AbTestTime.SECONDTIME.getTime());
            boolean week2 = AbTestUtil.isInTimeRange(AbTestTime.SECONDTIME.getTime(), AbTestTime.ENDTIME.getTime());
            List<AbTestUser> list = getNewUsers(week0, week1, week2);
            if (list == null || list.size() == 0) {
                return null;
            }
            // Math.random() lies in [0, 1), so the index is always in 0..size-1. With users A
            // (weight 1) and B (weight 3), the list is A,B,B,B and B is drawn for indexes 1 to 3,
            // three times in four.
            int i = (int) (Math.random() * list.size());
            users = list.get(i).getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return users;
    }

    // Each matching user is added as often as its weight.
    private List<AbTestUser> getNewUsers(boolean week0, boolean week1, boolean week2) {
        AbTestUser[] objects = AbTestUser.values();
        if (objects == null) {
            throw new RuntimeException("not find test user");
        }

        List<AbTestUser> lists = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            AbTestUser user = objects[i];
            // Only constants flagged as new-user groups count here. Each window flag is considered
            // only while its time range is open, and a constant matches if any open range lines up
            // with its flag.
            if (user.isEnabled() && user.isNewUser() && (
                    (week0 && user.isInFirstWindow())
                            || (week1 && user.isInSecondWindow())
                            || (week2 && user.isInEndWindow()))
                    ) {
                // A weight of zero or less adds nothing, so that constant can never be drawn even
                // when it is enabled.
                for (int w = 0; w < user.getWeight(); w++) {
                    lists.add(user);
                }
            }
        }
        return lists;
    }

    private String pickFallbackUser() {
        AbTestUser[] objects = AbTestUser.values();
        if (objects == null || objects.length == 0) {
            throw new RuntimeException("not find test user");
        }
        // Together the two checks return the first constant, in declaration order, that has
        // inStartGroup set, whatever its newUser flag. This happens only for a new install; for
        // other installs nothing matches and null is returned.
        for (AbTestUser user : objects) {
            try {
                if (AppState.isNewUser() && user.isInStartGroup() && user.isNewUser()) {
                    return user.getValue();
                }
                if (AppState.isNewUser() && user.isInStartGroup() && !user.isNewUser()) {
                    return user.getValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String pickOldUser() {
        try {
            // These bounds come from the OLD* constants. Because isInTimeRange is strict at both
            // ends, a window whose start equals its end never opens.
            boolean firstwindows = AbTestUtil.isInTimeRange(AbTestTime.OLDSTARTTIME.getTime(), AbTestTime.OLDFISTTIME.getTime());
            boolean secondwindows = AbTestUtil.isInTimeRange(AbTestTime.OLDFISTTIME.getTime(), AbTestTime.OLDSECONDTIME.getTime());
            boolean thirdwindows = AbTestUtil.isInTimeRange(AbTestTime.OLDSECONDTIME.getTime(), AbTestTime.OLDENDTIME.getTime());
            List<AbTestUser> list = getOldUsers(firstwindows, secondwindows, thirdwindows);
            if (list == null || list.size() == 0) {
                return null;
            }
            int i = (int) (Math.random() * list.size());
            if (list.size() > i) {
                return list.get(i).getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private List<AbTestUser> getOldUsers(boolean firstwindows, boolean secondwindows, boolean thirdwindows) {
        AbTestUser[] objects = AbTestUser.values();
        if (objects == null) {
            throw new RuntimeException("not find test user");
        }

        List<AbTestUser> lists = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            AbTestUser user = objects[i];
            // Mirrors getNewUsers, but keeps only constants whose newUser flag is false.
            if (user.isEnabled() && !user.isNewUser() && (
                    (firstwindows && user.isInFirstWindow())
                            || (secondwindows && user.isInSecondWindow())
                            || (thirdwindows && user.isInEndWindow()))) {
                for (int w = 0; w < user.getWeight(); w++) {
                    lists.add(user);
                }
            }
        }
        return lists;
    }
}
