/*
 * Plain holder for one purchase's order id, package, product, currency, price and token, linked to
 * an owning helper.
 */
package com.evrivel.ue4;

class PurchaseInfo {
	final GooglePlayStoreHelper owner;
    public String orderId;
    public String packageName;
    public String productId;
    public String currency;
    public Float price;
    public String purchaseToken;

	PurchaseInfo(GooglePlayStoreHelper owner) {        
		this.owner = owner;
	}
}
