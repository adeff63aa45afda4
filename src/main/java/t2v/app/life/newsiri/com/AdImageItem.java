/*
 * Plain holder for one parsed advert entry; HeadView loads its image by imgName and opens toUrl on
 * click.
 */
package t2v.app.life.newsiri.com;


public class AdImageItem {

	public int imgId;

	public String adTitle;
	public String imgName; 
	public String imgUrl;
	public String toUrl;


	public AdImageItem (int pImgId, String pAdTitle, String pImgName, String pImgUrl, String pToUrl) {

		imgId		= pImgId;
		adTitle		= pAdTitle;
		imgName		= pImgName;
		imgUrl		= pImgUrl;
		toUrl		= pToUrl;
	}

	public String getAdImageUrl() {
		return imgUrl;
	}

}
