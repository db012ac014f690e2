// Stand-in for the ad SDK, which these machines cannot have: no ad is displayed and no network is used.
package com.cleversolutions.ads.android;

import android.app.Activity;

import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.MediationManager;
import com.cleversolutions.ads.OnInitializationListener;

public final class CAS {
    private static final AdsSettings settings = new AdsSettings();

    public static ManagerBuilder buildManager() {
        return new ManagerBuilder();
    }

    public static AdsSettings getSettings() {
        return settings;
    }

    public static final class ManagerBuilder {
        private OnInitializationListener listener;
        private AdType[] types = new AdType[0];

        public ManagerBuilder withManagerId(String managerId) {
            return this;
        }

        public ManagerBuilder withInitListener(OnInitializationListener listener) {
            this.listener = listener;
            return this;
        }

        public ManagerBuilder withAdTypes(AdType... types) {
            this.types = types;
            return this;
        }

        /**
         * This stub ignores the flag, while the SDK uses it to switch the manager to test ads.
         */
        public ManagerBuilder withTestAdMode(boolean test) {
            return this;
        }

        public MediationManager initialize(Activity activity) {
            return new MediationManager(listener, types);
        }
    }

    /**
     * User consent for personalized ads: 0 undefined, 1 accepted, 2 denied.
     */
    public static final class AdsSettings {
        private int userConsent;

        public int getUserConsent() {
            return userConsent;
        }

        public void setUserConsent(int userConsent) {
            this.userConsent = userConsent;
        }
    }
}
