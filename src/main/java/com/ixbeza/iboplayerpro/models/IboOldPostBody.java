/*
 * Request body with three identifiers decoded in the constructor and a nested RequestData holding
 * a decoded app type and a MAC address. Only the MAC address can change, through a setter that
 * rejects null.
 */
package com.ixbeza.iboplayerpro.models;

import kotlin.jvm.internal.Intrinsics;

import app.strings.StringDecoder;

public final class IboOldPostBody {
   private final String channelId;
   private final String domainId;
   private final String module;
   private final IboOldPostBody.RequestData requestData;

   public IboOldPostBody() {
      this.channelId = StringDecoder.decode("ScKit-1b54bccc4c8c0c5b3aa8c2436b18829d", "ScKit-e3e449fe49c91541");
      this.domainId = StringDecoder.decode("ScKit-41a53a20f625d7439e482ecdeba665d1", "ScKit-e3e449fe49c91541");
      this.module = StringDecoder.decode("ScKit-e12c72a39da003c4a6d8c09a65e8c0f4", "ScKit-e3e449fe49c91541");
      // Created with the body, so callers set the MAC address on the instance that getRequestData
      // returns.
      this.requestData = new IboOldPostBody.RequestData();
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

   public final IboOldPostBody.RequestData getRequestData() {
      return this.requestData;
   }

   public static final class RequestData {
      private final String appType;
      private String mac_address;

      public RequestData() {
         // Decoded once per RequestData; with no setter, appType cannot change after construction.
         this.appType = StringDecoder.decode("ScKit-df9d3b72d71be6d0683295b34d362a1a", "ScKit-1006ca65911a775e");
         // Starts empty rather than null until setMac_address is called.
         this.mac_address = "";
      }

      public final String getAppType() {
         return this.appType;
      }

      public final String getMac_address() {
         return this.mac_address;
      }

      public final void setMac_address(String mac_address) {
         // checkNotNullParameter throws on null, so mac_address never becomes null; the message is
         // a decoded string.
         Intrinsics.checkNotNullParameter(mac_address, StringDecoder.decode("ScKit-a089494be469d7c81f91eff5da27d873", "ScKit-1006ca65911a775e"));
         this.mac_address = mac_address;
      }
   }
}
