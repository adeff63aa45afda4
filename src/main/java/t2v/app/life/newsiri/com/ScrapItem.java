/*
 * Holds one scrap entry, with an id, name, description, URL and creation time set in the
 * constructor and read through getters.
 */
package t2v.app.life.newsiri.com;

public class ScrapItem {
	int favorId;
	String favorName;
	String favorDesc;
	String favorUrl;
	/**
	 * A boxed Long, so it may be null, and getCreDate returns it as given.
	 */
	Long creDate;
	
	public ScrapItem(int pFavorId, String pFavorName, String pFavorDesc, String pFavorUrl, Long pCredate) {
		
		this.favorId 	= pFavorId;
		this.favorName 	= pFavorName;
		this.favorDesc 	= pFavorDesc;
		this.favorUrl 	= pFavorUrl;
		this.creDate  	= pCredate;
	}
		
	public int getFavorId() {
		
		return this.favorId;
	}
	
	public String getFavorName() {
		
		return this.favorName;
	}
	
	public String getFavorDesc() {
		
		return this.favorDesc;
	}
	
	public String getFavorUrl() {
		
		return this.favorUrl;
	}
	
	public Long getCreDate() {
		
		return this.creDate;
	}
}
