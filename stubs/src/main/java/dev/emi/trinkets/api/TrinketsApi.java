// Stand-in for the Trinkets API's TrinketsApi.
package dev.emi.trinkets.api;

public final class TrinketsApi {
}
