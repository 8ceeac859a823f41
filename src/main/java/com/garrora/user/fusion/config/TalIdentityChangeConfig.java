/*
 * Holds the two icon resource ids the SDK shows for the parent and student identities during an
 * identity switch. A config is made only through its Builder: set the ids on the builder, then
 * call build, which copies them into immutable fields.
 */
package com.garrora.user.fusion.config;

/**
 * Icons the SDK shows for the parent and the student identity when the identity is switched.
 */
public class TalIdentityChangeConfig {

    private final int parentIdentityIconId;

    private final int studentIdentityIconId;

    /**
     * Private, so build is the only way to create an instance. The values are copied here, so
     * later builder calls do not change a config that is already built.
     */
    private TalIdentityChangeConfig(Builder builder) {
        parentIdentityIconId = builder.parentIdentityIconId;
        studentIdentityIconId = builder.studentIdentityIconId;
    }

    /**
     * An id that is never set stays at the int default of 0.
     */
    public static class Builder {

        private int parentIdentityIconId;

        private int studentIdentityIconId;

        public Builder parentIdentityIconId(int parentIdentityIconId) {
            this.parentIdentityIconId = parentIdentityIconId;
            return this;
        }

        public Builder studentIdentityIconId(int studentIdentityIconId) {
            this.studentIdentityIconId = studentIdentityIconId;
            return this;
        }

        public TalIdentityChangeConfig build() {
            return new TalIdentityChangeConfig(this);
        }
    }
}
