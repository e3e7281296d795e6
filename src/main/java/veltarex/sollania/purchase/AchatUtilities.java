/*
 * Converts billing Purchase objects into storable Achat rows and searches a list of them by SKU.
 */
package veltarex.sollania.purchase;

import veltarex.sollania.purchase.Billing.Purchase;

import java.util.List;

public class AchatUtilities
{
	public static Achat convertPurchaseToAchat(Purchase purchase)
	{
		Achat achat = new Achat();
		achat.setDeveloperPayload(purchase.getDeveloperPayload());
		achat.setItemType(purchase.getItemType());
		achat.setOrderId(purchase.getOrderId());
		achat.setOriginalJson(purchase.getOriginalJson());
		achat.setPackageName(purchase.getPackageName());
		achat.setOrderId(purchase.getOrderId());
		achat.setSignature(purchase.getSignature());
		achat.setSku(purchase.getSku());
		achat.setToken(purchase.getToken());
		achat.setPurchaseTime(purchase.getPurchaseTime());
		achat.setPurchaseState(purchase.getPurchaseState());
		// The baby uuid and name stay null and both flags stay false.
		return achat;
	}

	public static boolean doesPurchaseListContainSku(List<Achat> achatList, String sku)
	{
		boolean hadHit = false;
		// Stops at the first match. A null list throws.
		for (Achat achat : achatList)
		{
			// A null sku argument throws, while an item with a null sku only fails to match.
			if (sku.equals(achat.getSku()))
			{
				hadHit = true;
				break;
			}
		}
		return hadHit;
	}
}
