/*
 * Gson wrapper mapping the JSON "sessions" array to a list of Session.
 */
package com.ixsavel.looking.shared.entity.twitter

import com.google.gson.annotations.SerializedName

data class SessionList(@SerializedName("sessions") val sessions: List<Session>)
