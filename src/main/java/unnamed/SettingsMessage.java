package unnamed;

public final class SettingsMessage extends GeneratedMessageBase {
   private static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
   private int bitField0;
   private byte memoizedIsInitialized = 2;
   private String label = "";
   private float ratio = 1.0F;

   static {
      GeneratedMessageBase.registerDefaultInstance(SettingsMessage.class, DEFAULT_INSTANCE);
   }

   public final float getRatio() {
      return this.ratio;
   }

   public final String getLabel() {
      return this.label;
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
      switch (method - 1) {
         case 0:
            return this.memoizedIsInitialized;
         case 2: {
            Object[] objects = new Object[]{"", "", ""};
            SettingsMessage defaultInstance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(defaultInstance, "", objects);
         }
         case 3:
            return new SettingsMessage();
         case 4:
            return new ParserFactory(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         default:
            this.memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
            return null;
      }
   }
}
