/*
 * Flat, fully mutable request body. isValid starts true, channelId starts as a decoded string, and
 * the key, MAC address and activation code start empty. Each String setter rejects null through
 * Intrinsics.checkNotNullParameter. The first three setters share one decoded message, and
 * setMac_address decodes a different pair.
 */
package com.ixbeza.iboplayerpro.models;

import kotlin.jvm.internal.Intrinsics;

import app.strings.StringDecoder;

public final class IboPostBody {
   private boolean isValid;
   private String channelId;
   private String apiKey;
   private String mac_address;
   private String activation_code;

   public IboPostBody() {
      // Starts true and changes only through setValid.
      this.isValid = true;
      this.channelId = StringDecoder.decode("ScKit-ebe49f73621fa96d16697d8143e75367", "ScKit-e40c29e77dfd5153");
      // The three credential strings start empty, not null, so getters return non-null values
      // before any setter runs.
      this.apiKey = "";
      this.mac_address = "";
      this.activation_code = "";
   }

   public final String getActivation_code() {
      return this.activation_code;
   }

   public final String getApiKey() {
      return this.apiKey;
   }

   public final String getChannelId() {
      return this.channelId;
   }

   public final String getMac_address() {
      return this.mac_address;
   }

   public final boolean isValid() {
      return this.isValid;
   }

   public final void setActivation_code(String activation_code) {
      // Throws a NullPointerException on null, keeping the field non-null; this message pair is
      // also used by setApiKey and setChannelId.
      Intrinsics.checkNotNullParameter(activation_code, StringDecoder.decode("ScKit-dafdfb9b5fae3e5adffb7f0b17fdac7d", "ScKit-e40c29e77dfd5153"));
      this.activation_code = activation_code;
   }

   public final void setApiKey(String apiKey) {
      Intrinsics.checkNotNullParameter(apiKey, StringDecoder.decode("ScKit-dafdfb9b5fae3e5adffb7f0b17fdac7d", "ScKit-e40c29e77dfd5153"));
      this.apiKey = apiKey;
   }

   public final void setChannelId(String channelId) {
      Intrinsics.checkNotNullParameter(channelId, StringDecoder.decode("ScKit-dafdfb9b5fae3e5adffb7f0b17fdac7d", "ScKit-e40c29e77dfd5153"));
      // Replaces the value decoded in the constructor.
      this.channelId = channelId;
   }

   public final void setMac_address(String mac_address) {
      // Uses a different decode pair from the other setters.
      Intrinsics.checkNotNullParameter(mac_address, StringDecoder.decode("ScKit-bd6044d6a1658e7f0f52af719f238856", "ScKit-195c677df0d97f99"));
      this.mac_address = mac_address;
   }

   public final void setValid(boolean isValid) {
      this.isValid = isValid;
   }
}
