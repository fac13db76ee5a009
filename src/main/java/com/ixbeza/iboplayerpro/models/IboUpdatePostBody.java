/*
 * Request body made only of a nested RequestData whose values are fixed at construction. requestId
 * and channelId are decoded, isValid is true and moduleName reuses channelId. Nothing here has a
 * setter, so every instance carries identical values.
 */
package com.ixbeza.iboplayerpro.models;

import app.strings.StringDecoder;

public final class IboUpdatePostBody {
   private final IboUpdatePostBody.RequestData requestData;

   public IboUpdatePostBody() {
      // Created eagerly, so getRequestData never returns null.
      this.requestData = new IboUpdatePostBody.RequestData();
   }

   public final IboUpdatePostBody.RequestData getRequestData() {
      return this.requestData;
   }

   public static final class RequestData {
      private final String requestId;
      private final String channelId;
      private final boolean isValid;
      private final String moduleName;

      public RequestData() {
         this.requestId = StringDecoder.decode("ScKit-d8a0c54183999099c0b93aa20f15f676", "ScKit-fdba90a4954fb6fa");
         this.channelId = StringDecoder.decode("ScKit-ebf0fa48ffc36617044abb5f64fb35bc", "ScKit-fdba90a4954fb6fa");
         this.isValid = true;
         // moduleName takes the same String reference as channelId, so the two getters always
         // return equal values.
         this.moduleName = this.channelId;
      }

      public final String getChannelId() {
         return this.channelId;
      }

      public final String getModuleName() {
         return this.moduleName;
      }

      public final String getRequestId() {
         return this.requestId;
      }

      public final boolean isValid() {
         return this.isValid;
      }
   }
}
