/*
 * Request body with three fixed identifier strings and a nested RequestData carrying an activation
 * code and a MAC address. The constructor decodes the identifiers once through
 * StringDecoder.decode, and they cannot change afterwards. Callers fill the nested data through
 * its setters. The getter returns the instance created with the body, so values set on it belong
 * to this body.
 */
package com.ixbeza.iboplayerpro.models;

import kotlin.jvm.internal.Intrinsics;

import app.strings.StringDecoder;

public final class IboActivationBody {
   private final String channelId;
   private final String domainId;
   private final String module;
   private final IboActivationBody.RequestData requestData;

   public IboActivationBody() {
      // All three identifiers are decoded with the same second argument; only the first argument
      // differs.
      this.channelId = StringDecoder.decode("ScKit-632cef0053d3293441d025df8c2b36a0", "ScKit-7808c904a0990f97");
      this.domainId = StringDecoder.decode("ScKit-efdea64445884055d9046c8b44e86099", "ScKit-7808c904a0990f97");
      this.module = StringDecoder.decode("ScKit-4efe2ea2aeea1e766fd70891d976558a", "ScKit-7808c904a0990f97");
      // Created eagerly, so getRequestData never returns null.
      this.requestData = new IboActivationBody.RequestData();
   }

   public final String getChannelId() {
      return this.channelId;
   }

   public final String getDomainId() {
      return this.domainId;
   }

   public final String getModule() {
      return this.module;
   }

   public final IboActivationBody.RequestData getRequestData() {
      return this.requestData;
   }

   /**
    * Both fields start as empty strings rather than null, so a body sent before the setters run
    * still carries strings.
    */
   public static final class RequestData {
      private String activationCode;
      private String macAddress;

      public RequestData() {
         this.activationCode = "";
         this.macAddress = "";
      }

      public final String getActivationCode() {
         return this.activationCode;
      }

      public final String getMacAddress() {
         return this.macAddress;
      }

      public final void setActivationCode(String activationCode) {
         // Intrinsics.checkNotNullParameter throws a NullPointerException for a null argument, so
         // the field stays non-null; the message text is the decoded string.
         Intrinsics.checkNotNullParameter(activationCode, StringDecoder.decode("ScKit-00ecd40ed686cfde0a22299797824f69", "ScKit-420a4083d936d2bc"));
         this.activationCode = activationCode;
      }

      public final void setMacAddress(String macAddress) {
         // Same null check and same decoded message as setActivationCode.
         Intrinsics.checkNotNullParameter(macAddress, StringDecoder.decode("ScKit-00ecd40ed686cfde0a22299797824f69", "ScKit-420a4083d936d2bc"));
         this.macAddress = macAddress;
      }
   }
}
