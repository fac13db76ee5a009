/*
 * Request body with three identifier strings decoded once in the constructor and a nested
 * RequestData whose only value is a true flag. No field here has a setter, so every instance
 * carries the same values.
 */
package com.ixbeza.iboplayerpro.models;

import app.strings.StringDecoder;

public final class IboNotificationsPostBody {
   private final String channelId;
   private final String module;
   private final String domainId;
   private final IboNotificationsPostBody.RequestData requestData;

   public IboNotificationsPostBody() {
      this.channelId = StringDecoder.decode("ScKit-ac434be7baa632fafc08a9e46377bf08", "ScKit-a74ee4e6609ae193");
      this.module = StringDecoder.decode("ScKit-b730c5de78f308646b92cb695357c618", "ScKit-a74ee4e6609ae193");
      // The three identifiers share the same second decode argument and differ only in the first.
      this.domainId = StringDecoder.decode("ScKit-bb0ad0f711fc46687b085093947f8f6d", "ScKit-a74ee4e6609ae193");
      this.requestData = new IboNotificationsPostBody.RequestData();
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

   public final IboNotificationsPostBody.RequestData getRequestData() {
      return this.requestData;
   }

   public static final class RequestData {
      /**
       * Final and assigned true in the only constructor, so isNotif always returns true.
       */
      private final boolean isNotif;

      public RequestData() {
         this.isNotif = true;
      }

      public final boolean isNotif() {
         return this.isNotif;
      }
   }
}
