package com.obratec.models;

/**
 * An order of a user; the beans only hold lists of it.
 */
public class Pedido {

}
