/*
 * Default platform layer that a platform can subclass. Here it reports the JVM default locale,
 * says platform services are unavailable, answers every video-ad availability request with
 * unavailable, and leaves ads, sharing, sign-in and achievements as no-ops. receiveMessage
 * dispatches incoming objects by their type to the protected hooks that subclasses override.
 */
package ru.calmevo.games.perekatrage;

import java.util.Locale;

import ru.calmevo.games.gdx.ext.MessageReceiver;
import ru.calmevo.games.perekatrage.interfaces.Achievement;

public class PlatformDependedCode implements MessageReceiver {

    /**
     * Volatile so that a video stored on one thread is visible when the reward callback arrives on
     * another.
     */
    protected volatile RewardedVideo rewardedVideo;

    public void authorizeToPlatformServices() {}

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public boolean getPlatformServicesAvailable() {
        return false;
    }

    protected void isVideoAdAvailable(AvailabilityRequest request) {
        request.unavailable();
    }

    public void onRewardGot() {
        // Requires showRewardedAds to have stored a video first; otherwise rewardedVideo is null.
        rewardedVideo.rewardGot();
    }

    public void platformRewardAchievement(Achievement achievement) {}

    @Override
    public void receiveMessage(Object sender, Object message) {
        if (message instanceof Action) {
            // Only SHOW_ADS is handled; a SHOW_REWARDED action matches no case and does nothing,
            // since rewarded videos arrive as RewardedVideo messages.
            switch ((Action) message) {
                case SHOW_ADS:
                    showAds();
                    break;
            }
        } else if (message instanceof RewardedVideo) {
            showRewardedAds((RewardedVideo) message);
        } else if (message instanceof AvailabilityRequest) {
            isVideoAdAvailable((AvailabilityRequest) message);
        } else if (message instanceof Share) {
            share((Share) message);
        }
    }

    protected void share(Share message) {}

    protected void showAds() {}

    protected void showRewardedAds(RewardedVideo rewarder) {
        rewardedVideo = rewarder;
    }

    public enum Action {
        SHOW_ADS,
        SHOW_REWARDED
    }

    public static class Share {

        protected GameProcessor.GameResult result;
        protected String message;

        public Share(GameProcessor.GameResult result, String message) {
            this.result = result;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public GameProcessor.GameResult getResult() {
            return result;
        }
    }

    public interface AvailabilityRequest {
        void available();
        void unavailable();
    }

    public interface RewardedVideo {
        void rewardGot();
    }
}
