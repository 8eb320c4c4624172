/*
 * Full-screen React activity that mounts the same "MatchmakerSingleTeam" component that
 * TestActivity embeds.
 */
package com.torlarix;

import com.facebook.react.ReactActivity;

import javax.annotation.Nullable;

public class TestReactActivity extends ReactActivity {

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "MatchmakerSingleTeam";
    }
}
