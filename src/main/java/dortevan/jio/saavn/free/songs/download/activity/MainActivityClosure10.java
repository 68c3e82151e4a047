package dortevan.jio.saavn.free.songs.download.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class MainActivityClosure10 implements AdListener {
    final MainActivity activity;

    public final void onAdClicked(Ad ad) {
    }

    public final void onLoggingImpression(Ad ad) {
    }

    MainActivityClosure10(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public final void onAdLoaded(Ad ad) {
        this.activity.bannerContainer.setVisibility(0);
    }

    public final void onError(Ad ad, AdError adError) {
        if (ad == this.activity.bannerAd) {
            StringBuilder stringBuilder = new StringBuilder("Morgan_bannermain_Ad failed to load: ");
            stringBuilder.append(adError.getErrorMessage());
            System.out.println(stringBuilder.toString());
        }
    }
}
