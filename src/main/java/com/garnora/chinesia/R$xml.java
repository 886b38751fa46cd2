package com.garnora.chinesia;

public final class R$xml {
   public static final int widgets_dayline_info = 2132082702;
   public static final int widgets_dayline_medium_info = 2132082703;

   private R$xml() {
   }
}
