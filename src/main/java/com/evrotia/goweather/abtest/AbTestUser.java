/*
 * Lists the A/B test groups that AbTestManager can assign, each with the value to store and the
 * flags that decide when it is eligible. A constant is drawn only if it is enabled, its newUser
 * flag matches the install type, and one of its window flags lines up with an open range. Its
 * weight sets how many list slots it gets. Only one constant is declared.
 */
package com.evrotia.goweather.abtest;

public enum AbTestUser {
    USER_000("000", true, true, true, true, 1, true, true);

    private String mValue;
    private boolean inStartGroup;
    private boolean inFirstWindow;
    private boolean inSecondWindow;
    private boolean inEndWindow;
    private int weight;
    private boolean enabled;
    private boolean newUser;

    AbTestUser(String value, boolean inStartGroup, boolean inFirstWindow, boolean inSecondWindow, boolean inEndWindow, int weight, boolean enabled, boolean newUser) {
        this.mValue = value;
        this.inStartGroup = inStartGroup;
        this.inFirstWindow = inFirstWindow;
        this.inSecondWindow = inSecondWindow;
        this.inEndWindow = inEndWindow;
        this.weight = weight;
        this.enabled = enabled;
        this.newUser = newUser;
    }


    public String getValue() {
        return mValue;
    }

    public boolean isInStartGroup() {
        return inStartGroup;
    }

    public boolean isInFirstWindow() {
        return inFirstWindow;
    }

    public boolean isInSecondWindow() {
        return inSecondWindow;
    }

    public boolean isInEndWindow() {
        return inEndWindow;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public int getWeight() {
        return weight;
    }
}
