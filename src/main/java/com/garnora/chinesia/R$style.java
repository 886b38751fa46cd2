package com.garnora.chinesia;

public final class R$style {
   public static final int AppBaseTheme = 2131951628;
   public static final int AppTheme = 2131951629;
   public static final int dialogAnim = 2131953195;
   public static final int fullScreenStyle = 2131953197;
   public static final int splashTheme = 2131953207;
   public static final int windowTranslucentStyle = 2131953228;

   private R$style() {
   }
}
