// Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt).
package com.google.android.gms.ads.reward;

public class RewardItem {
	private int amount;

	public RewardItem(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
