package com.amazonaws.iotbutton.salsaService;

public final class R {}
