package com.solritia.helmetvirtualsimulator;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host-side stand-in for the tabs: Robolectric's own TabHost shadow only lists the tab specs.
 * These shadows implement nothing, so the framework's real TabHost and TabSpec run.
 */
@Implements(TabHost.class)
public class TabHostStandIn extends ShadowViewGroup {

    /**
     * Shadowing the spec too lets the framework's TabSpec run in place of Robolectric's.
     */
    @Implements(TabHost.TabSpec.class)
    public static class TabSpecStandIn {
    }
}
