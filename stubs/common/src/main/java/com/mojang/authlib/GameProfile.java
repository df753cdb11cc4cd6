// Stand-in for authlib's GameProfile: the player's name, under its older and newer accessor.
package com.mojang.authlib;

public record GameProfile(String name) {
    public String getName() { return name; }
}
