package com.symezo.ftsskeygens;

public final class R {
  private R() {}

  public static final class color {
    public static int black=0x7f050021;
    public static int white=0x7f050314;

    private color() {}
  }
  public static final class drawable {
    public static int app_icon=0x7f070077;
    public static int app_icon_round=0x7f070078;

    private drawable() {}
  }
  public static final class id {
    public static int buttonUpdate=0x7f08006b;
    public static int cameraPreview=0x7f08006e;
    public static int textMessage=0x7f0801cd;
    public static int webView=0x7f0801f9;

    private id() {}
  }
  public static final class layout {
    public static int activity_main=0x7f0b001c;
    public static int activity_qrcode=0x7f0b001d;
    public static int dialog_update=0x7f0b0030;

    private layout() {}
  }
  public static final class string {
    public static int ScanIMEIBarcode=0x7f0f0000;
    public static int app_name=0x7f0f001d;
    public static int application_is_not_installed=0x7f0f001f;
    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f0f002a;
    public static int file_provider=0x7f0f0047;
    public static int gcm_defaultSenderId=0x7f0f0048;
    public static int google_api_key=0x7f0f0049;
    public static int google_app_id=0x7f0f004a;
    public static int google_crash_reporting_api_key=0x7f0f004b;
    public static int google_storage_bucket=0x7f0f004c;
    public static int no=0x7f0f00b4;
    public static int project_id=0x7f0f00ba;
    public static int scanning_cancelled=0x7f0f00bb;
    public static int scanning_failed=0x7f0f00bc;
    public static int select_photo=0x7f0f00c1;
    public static int yes=0x7f0f00c5;

    private string() {}
  }
  public static final class style {
    public static int Base_Theme_ReactKeygenApp=0x7f100078;
    public static int Theme_ReactKeygenApp=0x7f100277;

    private style() {}
  }
  public static final class xml {
    public static int backup_rules=0x7f120000;
    public static int data_extraction_rules=0x7f120001;
    public static int filepaths=0x7f120002;

    private xml() {}
  }
}
