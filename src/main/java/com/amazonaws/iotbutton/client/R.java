package com.amazonaws.iotbutton.client;

public final class R {}
