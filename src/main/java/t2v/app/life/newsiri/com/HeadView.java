/*
 * Fills the house advert banner from stored ad info: FileDbAccess reads the saved file, LinkApp
 * parses it into entries, and each entry's image is loaded into the one ImageView along with a
 * click handler that opens its target with a view intent. Empty content, content equal to
 * LinkApp.HTTP_SVR_ERROR, an unparsable file or a failed read hides the banner.
 */
package t2v.app.life.newsiri.com;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;

import t2v.protocol.FileDbAccess;

public class HeadView {
	public static void setT2VAdvert (LinearLayout layoutT2vAd, ImageView t2vAdvert, Activity act) {
		FileDbAccess fass = new FileDbAccess();
		String adInfo;
		try {
			adInfo = fass.getFileRead(act, LinkApp.getAdInfoFileName());
			if (adInfo != null && !adInfo.trim().equals("") && !adInfo.equals(LinkApp.HTTP_SVR_ERROR)) {
				layoutT2vAd.setVisibility(LinearLayout.VISIBLE);
				ArrayList<AdImageItem> imgArr = LinkApp.parseAdImage(adInfo);
				// A file that doesn't parse hides the banner like a failed read.
				if (imgArr == null) throw new IOException("Ad info doesn't parse");
				// Every pass targets the same ImageView, so after the loop its tag holds the last
				// entry's toUrl; an empty list leaves the banner visible with no image loaded.
				for (int i = 0; i < imgArr.size(); i++) {
					LinkApp.getImage(act, LinkApp.CONF_AD_SAVEIMG_URL + imgArr.get(i).imgName, t2vAdvert);
					t2vAdvert.setTag(imgArr.get(i).toUrl);
					t2vAdvert.setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							String uri = v.getTag().toString();
							// A blank target URL makes the click do nothing.
							if (!v.getTag().toString().trim().equals("")) {
								act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
							}
						}
					});
				}
			} else {
				layoutT2vAd.setVisibility(LinearLayout.GONE);
			}
		} catch (IOException e) {
			// A failed read or parse hides the banner and clears any image.
			layoutT2vAd.setVisibility(LinearLayout.GONE);
			t2vAdvert.setImageBitmap(null);
		}

	}

}
