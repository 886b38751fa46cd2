package com.garnora.chinesia;

public final class R$raw {
   public static final int widget_tips_guide_anim = 2131820594;

   private R$raw() {
   }
}
