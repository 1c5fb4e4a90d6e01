package ru.calmevo.games.perekatrage.desktop;

import com.badlogic.gdx.Gdx;

import ru.calmevo.games.perekatrage.PlatformDependedCode;
import ru.calmevo.games.perekatrage.interfaces.Achievement;

/**
 * STAND-IN: a plain stand-in for the phone platform's ad, rewarded-video, share and sign-in
 * services, which are not rebuilt on the desktop. Every call is only logged; a rewarded video is
 * always available and is counted as watched at once.
 */
public class StandInPlatformCode extends PlatformDependedCode {

    private static final String TAG = "Platform";

    @Override
    public void authorizeToPlatformServices() {
        Gdx.app.log(TAG, "sign in to platform services");
    }

    @Override
    public boolean getPlatformServicesAvailable() {
        return true;
    }

    @Override
    protected void isVideoAdAvailable(AvailabilityRequest request) {
        Gdx.app.log(TAG, "rewarded video available");
        request.available();
    }

    @Override
    public void platformRewardAchievement(Achievement achievement) {
        Gdx.app.log(TAG, "achievement " + achievement.getClass().getSimpleName());
    }

    @Override
    protected void share(Share message) {
        Gdx.app.log(TAG, "share: " + message.getMessage());
    }

    @Override
    protected void showAds() {
        Gdx.app.log(TAG, "show ads");
    }

    @Override
    protected void showRewardedAds(RewardedVideo rewarder) {
        super.showRewardedAds(rewarder);
        Gdx.app.log(TAG, "rewarded video watched");
        onRewardGot();
    }
}
