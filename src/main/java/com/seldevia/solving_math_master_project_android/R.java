package com.seldevia.solving_math_master_project_android;

public final class R {
    private R() {}
    public static final class bool {
        
        public static final int useWhiteTextColor=0x7f040007;
        private bool() {}
    }
    public static final class color {
        
        public static final int black=0x7f05002d;
        
        public static final int colorDarkGrey=0x7f050040;
        
        public static final int colorLightGrey=0x7f050041;
        
        public static final int dynamicBackgroundColor=0x7f050077;
        
        public static final int dynamicBackgroundColor2=0x7f050078;
        
        public static final int dynamicFontColorDark=0x7f050079;
        
        public static final int dynamicFontColorGrey=0x7f05007a;
        
        public static final int dynamicFontColorWhite=0x7f05007b;
        
        public static final int dynamicShadowColorBlack=0x7f05007c;
        
        public static final int dynamicShadowColorGrey=0x7f05007d;
        
        public static final int dynamicTextFieldBorderColor=0x7f05007e;
        
        public static final int dynamicTextFieldDisabledBackgroundColor=0x7f05007f;
        
        public static final int dynamicTextFieldEnabledBackgroundColor=0x7f050080;
        
        public static final int fixedDestructiveRed=0x7f050083;
        
        public static final int fixedFontColorDark=0x7f050084;
        
        public static final int fixedFontColorWhite=0x7f050085;
        
        public static final int fixedTextFieldBorderColorError=0x7f050086;
        
        public static final int fixedTextFieldBorderColorWarning=0x7f050087;
        
        public static final int label=0x7f05008c;
        
        public static final int primaryColor=0x7f05031e;
        
        public static final int primaryDarkColor=0x7f05031f;
        
        public static final int primaryLightColor=0x7f050320;
        
        public static final int secondaryColor=0x7f05032b;
        
        public static final int secondaryDarkColor=0x7f05032c;
        
        public static final int secondaryLightColor=0x7f05032d;
        
        public static final int systemBackground=0x7f050338;
        
        public static final int systemBackground2=0x7f050339;
        
        public static final int systemFill=0x7f05033a;
        
        public static final int systemGray=0x7f05033b;
        
        public static final int systemGray4=0x7f05033c;
        
        public static final int tertiarySystemGroupedBackground=0x7f05033d;
        
        public static final int textfieldBG=0x7f05033e;
        
        public static final int white=0x7f050341;
        private color() {}
    }
    public static final class drawable {
        
        public static final int bg_grid=0x7f07007c;
        
        public static final int gsl=0x7f0700a1;
        
        public static final int gsl_black=0x7f0700a2;
        
        public static final int ic_launcher_background=0x7f0700b9;
        
        public static final int icon_help=0x7f0700c3;
        
        public static final int icon_lock_locked=0x7f0700c4;
        
        public static final int icon_lock_open=0x7f0700c5;
        
        public static final int icon_share=0x7f0700c6;
        
        public static final int launch_symbol=0x7f0700c8;
        
        public static final int line=0x7f0700c9;
        
        public static final int onboarding_intro_1=0x7f070114;
        
        public static final int onboarding_intro_2=0x7f070115;
        
        public static final int onboarding_intro_3=0x7f070116;
        
        public static final int onboarding_intro_4=0x7f070117;
        
        public static final int onboarding_intro_5=0x7f070118;
        
        public static final int onboarding_youtube_1=0x7f070119;
        
        public static final int onboarding_youtube_2=0x7f07011a;
        
        public static final int onboarding_youtube_3=0x7f07011b;
        
        public static final int onboarding_youtube_4=0x7f07011c;
        
        public static final int onboarding_youtube_5=0x7f07011d;
        
        public static final int ripple_general=0x7f07011f;
        
        public static final int ripple_selection=0x7f070120;
        
        public static final int shape_item_session_divider=0x7f070121;
        private drawable() {}
    }
    public static final class id {
        
        public static final int activityIndicator=0x7f080046;
        
        public static final int adContainer=0x7f080048;
        
        public static final int backgroundView=0x7f080060;
        
        public static final int blockingView=0x7f080068;
        
        public static final int blockingViewText=0x7f080069;
        
        public static final int blockingViewTextBanner=0x7f08006a;
        
        public static final int btnCancel=0x7f080076;
        
        public static final int btnSend=0x7f080077;
        
        public static final int button_0=0x7f080079;
        
        public static final int button_1=0x7f08007a;
        
        public static final int button_2=0x7f08007b;
        
        public static final int button_3=0x7f08007c;
        
        public static final int button_4=0x7f08007d;
        
        public static final int button_5=0x7f08007e;
        
        public static final int button_6=0x7f08007f;
        
        public static final int button_7=0x7f080080;
        
        public static final int button_8=0x7f080081;
        
        public static final int button_9=0x7f080082;
        
        public static final int button_backspace=0x7f080083;
        
        public static final int button_calculate=0x7f080084;
        
        public static final int button_math_operator=0x7f080085;
        
        public static final int button_minus=0x7f080086;
        
        public static final int button_point=0x7f080087;
        
        public static final int button_slash=0x7f080088;
        
        public static final int calculation=0x7f08008a;
        
        public static final int cardView=0x7f08008d;
        
        public static final int contentCalculation=0x7f0800a6;
        
        public static final int discord=0x7f0800c7;
        
        public static final int editTextA=0x7f0800d8;
        
        public static final int editTextB=0x7f0800d9;
        
        public static final int editTextC=0x7f0800da;
        
        public static final int editTextD=0x7f0800db;
        
        public static final int fabShare=0x7f0800e8;
        
        public static final int fragmentContainerView=0x7f0800f7;
        
        public static final int givenNumbersTextView=0x7f0800fd;
        
        public static final int history=0x7f080107;
        
        public static final int horizontalScrollView=0x7f08010c;
        
        public static final int introduction=0x7f08011b;
        
        public static final int item_text=0x7f08011f;
        
        public static final int keyboard=0x7f080123;
        
        public static final int latexView=0x7f080125;
        
        public static final int linearLayout=0x7f08012e;
        
        public static final int listView=0x7f080130;
        
        public static final int mainViewPager=0x7f080136;
        
        public static final int main_drawer=0x7f080137;
        
        public static final int manualButton=0x7f080138;
        
        public static final int navigationView=0x7f080175;
        
        public static final int popup_dsgvo=0x7f0801ac;
        
        public static final int popup_rating=0x7f0801ad;
        
        public static final int privacyButton=0x7f0801b4;
        
        public static final int ratingBar=0x7f0801b8;
        
        public static final int recyclerView=0x7f0801bb;
        
        public static final int removeAllButton=0x7f0801bd;
        
        public static final int removeButton=0x7f0801be;
        
        public static final int remove_ads=0x7f0801bf;
        
        public static final int restore_purchase=0x7f0801c1;
        
        public static final int solutionRecyclerView=0x7f0801f2;
        
        public static final int tabLayout=0x7f08020e;
        
        public static final int textView=0x7f080224;
        
        public static final int titleLabel=0x7f080231;
        
        public static final int videoFullScreenView=0x7f080249;
        
        public static final int videoRecyclerView=0x7f08024a;
        
        public static final int web_view=0x7f080254;
        private id() {}
    }
    public static final class layout {
        
        public static final int activity_main=0x7f0b001c;
        
        public static final int fragment_calculation=0x7f0b0034;
        
        public static final int fragment_history=0x7f0b0035;
        
        public static final int fragment_main=0x7f0b0036;
        
        public static final int fragment_solution=0x7f0b0037;
        
        public static final int item_history_calculation=0x7f0b003b;
        
        public static final int item_selection=0x7f0b003c;
        
        public static final int item_solution_step=0x7f0b003d;
        
        public static final int item_video=0x7f0b003e;
        
        public static final int item_video_collection=0x7f0b003f;
        
        public static final int layout_keypad_1=0x7f0b0040;
        
        public static final int popup_rating=0x7f0b007b;
        
        public static final int popup_selection=0x7f0b007c;
        private layout() {}
    }
    public static final class menu {
        
        public static final int menu_calculation=0x7f0d0000;
        
        public static final int menu_history=0x7f0d0001;
        
        public static final int menu_left=0x7f0d0002;
        private menu() {}
    }
    public static final class mipmap {
        
        public static final int ic_backspace=0x7f0e0000;
        
        public static final int ic_done=0x7f0e0001;
        
        public static final int ic_launcher=0x7f0e0002;
        
        public static final int ic_launcher_foreground=0x7f0e0003;
        
        public static final int ic_launcher_round=0x7f0e0004;
        
        public static final int rotate_icon=0x7f0e0005;
        private mipmap() {}
    }
    public static final class raw {
        
        public static final int strings=0x7f100004;
        private raw() {}
    }
    public static final class string {
        
        public static final int ACMethod=0x7f110000;
        
        public static final int AdvancedPowerCalculator=0x7f110001;
        
        public static final int Allinone=0x7f110002;
        
        public static final int ArbitraryTriangle=0x7f110003;
        
        public static final int Areyousuretodeleteyourwholehistory=0x7f110004;
        
        public static final int Assistance=0x7f110005;
        
        public static final int BernoulliExperiment=0x7f110006;
        
        public static final int BernoulliFormula=0x7f110007;
        
        public static final int BinomialCoefficient=0x7f110008;
        
        public static final int BinomialDistribution=0x7f110009;
        
        public static final int BinomialFormula=0x7f11000a;
        
        public static final int CalculateTitle=0x7f11000b;
        
        public static final int CalculatesAllQuantities=0x7f11000c;
        
        public static final int Cancel=0x7f11000d;
        
        public static final int CircleandSphere=0x7f11000e;
        
        public static final int CircularCone=0x7f11000f;
        
        public static final int Clear=0x7f110010;
        
        public static final int ClearHistory=0x7f110011;
        
        public static final int Close=0x7f110012;
        
        public static final int Combinatorics=0x7f110013;
        
        public static final int Edit=0x7f110014;
        
        public static final int Educationalcalculator=0x7f110015;
        
        public static final int ExponentialGrowthandDecay=0x7f110016;
        
        public static final int FactorisingQuadratics=0x7f110017;
        
        public static final int Fillinyourgivennumbers=0x7f110018;
        
        public static final int FindX=0x7f110019;
        
        public static final int Formula=0x7f11001a;
        
        public static final int FrustumofaCone=0x7f11001b;
        
        public static final int FrustumofaPyramid=0x7f11001c;
        
        public static final int GoogleAds_appIdKey=0x7f11001d;
        
        public static final int History=0x7f11001e;
        
        public static final int HypothesisTestTypeIError=0x7f11001f;
        
        public static final int Input=0x7f110020;
        
        public static final int IsoscelesTriangle=0x7f110021;
        
        public static final int LinearEquation=0x7f110022;
        
        public static final int LogarithmicIdentities=0x7f110023;
        
        public static final int NothingtoRestore=0x7f110024;
        
        public static final int Otherapps=0x7f110025;
        
        public static final int PercentageCalculator=0x7f110026;
        
        public static final int PowerandLogarithmicfunction=0x7f110027;
        
        public static final int Pro=0x7f110028;
        
        public static final int Pyramid=0x7f110029;
        
        public static final int Pythagoras=0x7f11002a;
        
        public static final int QuickStochastics=0x7f11002b;
        
        public static final int Rate=0x7f11002c;
        
        public static final int RatethisApp=0x7f11002d;
        
        public static final int Reducefractions=0x7f11002e;
        
        public static final int RemoveAds=0x7f11002f;
        
        public static final int RestoreInAppPurchases=0x7f110030;
        
        public static final int Restorefailed=0x7f110031;
        
        public static final int Restoresuccessful=0x7f110032;
        
        public static final int Result=0x7f110033;
        
        public static final int RightTriangle=0x7f110034;
        
        public static final int RuleofProportion=0x7f110035;
        
        public static final int Send=0x7f110036;
        
        public static final int SimpleFractionCalculator=0x7f110037;
        
        public static final int SimpleLogarithm=0x7f110038;
        
        public static final int SimplePowerCalculator=0x7f110039;
        
        public static final int SineCosineTangent=0x7f11003a;
        
        public static final int Solutionstepsandgraphs=0x7f11003b;
        
        public static final int SolvingMath=0x7f11003c;
        
        public static final int Thanks=0x7f11003d;
        
        public static final int UIPCfull=0x7f11003e;
        
        public static final int UIPCpart=0x7f11003f;
        
        public static final int UIPCpercent=0x7f110040;
        
        public static final int UIPCwhole=0x7f110041;
        
        public static final int UnitCircle=0x7f110042;
        
        public static final int Visitus=0x7f110043;
        
        public static final int WithSolutionSteps=0x7f110044;
        
        public static final int activateInternetRestartApp=0x7f110060;
        
        public static final int adsHaveAlreadyBeenRemoved=0x7f110061;
        
        public static final int app_name=0x7f110068;
        
        public static final int awesome=0x7f11006a;
        
        public static final int binomialCoefficientKBiggerThanN=0x7f11006b;
        
        public static final int com_google_firebase_crashlytics_mapping_file_id=0x7f11007d;
        
        public static final int digitBehindX=0x7f110092;
        
        public static final int dsgvoAccept=0x7f110093;
        
        public static final int dsgvoButtonGoToSettings=0x7f110094;
        
        public static final int dsgvoButtonPayForUsage=0x7f110095;
        
        public static final int dsgvoDecline=0x7f110096;
        
        public static final int dsgvoTextAlertForTrackingOrPayment=0x7f110097;
        
        public static final int dsgvoTextAlertForTrackingRestriction=0x7f110098;
        
        public static final int dsgvoTextLite=0x7f110099;
        
        public static final int dsgvoTextPro=0x7f11009a;
        
        public static final int dsgvoTitleAlertForTrackingOrPayment=0x7f11009b;
        
        public static final int dsgvoTitleAlertForTrackingRestriction=0x7f11009c;
        
        public static final int dsgvoTitleLite=0x7f11009d;
        
        public static final int dsgvoTitlePro=0x7f11009e;
        
        public static final int dsgvoYoutubeText=0x7f11009f;
        
        public static final int dsgvoYoutubeTitle=0x7f1100a0;
        
        public static final int error=0x7f1100a1;
        
        public static final int factorialBiggerThan100=0x7f1100a8;
        
        public static final int fractionIncomplete=0x7f1100ac;
        
        public static final int gcm_defaultSenderId=0x7f1100ad;
        
        public static final int google_api_key=0x7f1100ae;
        
        public static final int google_app_id=0x7f1100af;
        
        public static final int google_crash_reporting_api_key=0x7f1100b0;
        
        public static final int google_storage_bucket=0x7f1100b1;
        
        public static final int grabAdsDiscountForPercentage=0x7f1100b2;
        
        public static final int inputParameterError=0x7f1100b5;
        
        public static final int inputTwoPointsAtSameXPosition=0x7f1100b6;
        
        public static final int inputZeroInDenominator=0x7f1100b7;
        
        public static final int introduction=0x7f1100b8;
        
        public static final int letsStart=0x7f1100ba;
        
        public static final int limitedFreeUsageMoreToGo=0x7f1100bb;
        
        public static final int limitedFreeUsageRunOut=0x7f1100bc;
        
        public static final int missingBrackets=0x7f1100e3;
        
        public static final int mustBeBiggerThanXAndLessThanY=0x7f110122;
        
        public static final int mustBeGreaterThanX=0x7f110123;
        
        public static final int mustBeLessThanX=0x7f110124;
        
        public static final int naturalConstantInWrongPositionOfSubstring=0x7f110128;
        
        public static final int next=0x7f110129;
        
        public static final int noInternet=0x7f11012a;
        
        public static final int notEnoughInputValues=0x7f11012b;
        
        public static final int notificationReminderText=0x7f11012d;
        
        public static final int notificationReminderTitle=0x7f11012e;
        
        public static final int onboarding1=0x7f11013a;
        
        public static final int onboarding2=0x7f11013b;
        
        public static final int onboarding3=0x7f11013c;
        
        public static final int onboarding4=0x7f11013d;
        
        public static final int onboardingA=0x7f11013e;
        
        public static final int onboardingB=0x7f11013f;
        
        public static final int onboardingC=0x7f110140;
        
        public static final int onboardingD=0x7f110141;
        
        public static final int onboardingE=0x7f110142;
        
        public static final int onboardingLimitedFreeUsage=0x7f110143;
        
        public static final int onboardingYoutube1=0x7f110144;
        
        public static final int onboardingYoutube2=0x7f110145;
        
        public static final int onboardingYoutube3=0x7f110146;
        
        public static final int onboardingYoutube4=0x7f110147;
        
        public static final int onboardingYoutube5=0x7f110148;
        
        public static final int open=0x7f110149;
        
        public static final int operatorFailure=0x7f11014a;
        
        public static final int oppositionError=0x7f11014b;
        
        public static final int playStoreError=0x7f110151;
        
        public static final int powerOfError=0x7f110152;
        
        public static final int pqFormula=0x7f110153;
        
        public static final int privacyPolicy=0x7f110155;
        
        public static final int project_id=0x7f110156;
        
        public static final int selection=0x7f110162;
        
        public static final int serviceDisconnected=0x7f110163;
        
        public static final int sharingImageQualityText=0x7f110164;
        
        public static final int sharingImageQualityTitle=0x7f110165;
        
        public static final int sorrySomethingWentWrongUpdatePlaystore=0x7f110168;
        
        public static final int sumOfAllKMustBeEqualToN=0x7f11016a;
        
        public static final int sumOfProbabilitiesMustBe1=0x7f11016b;
        
        public static final int symbolRuleError=0x7f11016d;
        
        public static final int thanksForSupportFreeMonth=0x7f11016e;
        
        public static final int toManyBrackets=0x7f11016f;
        
        public static final int toManyDots=0x7f110170;
        
        public static final int toManyNaturalConstantsInSubstring=0x7f110171;
        
        public static final int toManyOperators=0x7f110172;
        
        public static final int toManyVariablesInSubstring=0x7f110173;
        
        public static final int toManyX=0x7f110174;
        
        public static final int tooLongDivisonDigits=0x7f110175;
        
        public static final int unclearDigitBracketCombination=0x7f110176;
        
        public static final int unexpectedOperation=0x7f110177;
        
        public static final int unknownError=0x7f110178;
        
        public static final int valuesToBig=0x7f11017b;
        
        public static final int weAreOutOfBeta=0x7f11017d;
        
        public static final int wrongFirstSymbol=0x7f11017e;
        
        public static final int wrongLastSymbol=0x7f11017f;
        
        public static final int yourPurchaseHasAlreadyBeenRestored=0x7f110180;
        private string() {}
    }
    public static final class style {
        
        public static final int StyleEditTextDefault=0x7f1201c1;
        
        public static final int StyleTextViewDefault=0x7f1201c2;
        
        public static final int Theme_Abschlussprojekt=0x7f12023b;
        
        public static final int Theme_AppSplash=0x7f120252;
        
        public static final int onboardingBottomNavigationbutton=0x7f12049c;
        private style() {}
    }
    public static final class xml {
        
        public static final int backup_rules=0x7f140000;
        
        public static final int data_extraction_rules=0x7f140002;
        
        public static final int file_paths=0x7f140003;
        private xml() {}
    }
}
