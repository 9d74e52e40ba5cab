/*
 * A plain data holder for one market offer. The constructor fills its public mutable fields once,
 * and getCoinIcon() turns the numeric type into a drawable resource for display.
 */
package com.ixdator.poker.lami.market;

import com.ixdator.poker.lami.R;

public class MarketCoinItem {
  public int bonus;
  public int count;
  public String iconName;
  public int price;
  public String subtitle;
  public String title;
  public int type;

  public MarketCoinItem(int type, int count, int price, int bonus, String title, String subtitle, String iconName) {
    this.type = type;
    this.count = count;
    this.price = price;
    this.bonus = bonus;
    this.title = title;
    this.subtitle = subtitle;
    this.iconName = iconName;
  }

  /**
   * Types 1–5 and 12–14 select coin images; types 6–11 select the other item and VIP drawables
   * named in each case. Any other value, including 0 or a negative type, falls back to the same
   * image as type 8.
   */
  public int getCoinIcon() {
    switch (this.type) {
      case 1:
        return R.drawable.market_coin1;
      case 2:
        return R.drawable.market_coin2;
      case 3:
        return R.drawable.market_coin3;
      case 4:
        return R.drawable.market_coin4;
      case 5:
        return R.drawable.market_coin5;
      case 6:
        return R.drawable.market_icon_laba;
      case 7:
        return R.drawable.market_icon_kick;
      case 8:
        return R.drawable.market_libao;
      case 9:
        return R.drawable.market_vip_7;
      case 10:
        return R.drawable.market_vip_30;
      case 11:
        return R.drawable.market_vip_360;
      case 12:
        return R.drawable.market_coin_12;
      case 13:
        return R.drawable.market_coin_13;
      case 14:
        return R.drawable.market_coin_14;
      default:
        return R.drawable.market_libao;
    }
  }
}
