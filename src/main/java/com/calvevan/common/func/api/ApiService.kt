/*
 * Empty Retrofit service interface that ApiUtil resolves through the app component.
 */
package com.calvevan.common.func.api

interface ApiService
