package com.garnora.chinesia;

public final class R$string {
   public static final int app_name = 2131886174;
   public static final int com_google_firebase_crashlytics_mapping_file_id = 2131886340;
   public static final int com_google_firebase_crashlytics_version_control_info = 2131886341;
   public static final int default_web_client_id = 2131886468;
   public static final int gcm_defaultSenderId = 2131886637;
   public static final int google_api_key = 2131886650;
   public static final int google_app_id = 2131886651;
   public static final int google_crash_reporting_api_key = 2131886652;
   public static final int google_storage_bucket = 2131886653;
   public static final int project_id = 2131887221;

   private R$string() {
   }
}
