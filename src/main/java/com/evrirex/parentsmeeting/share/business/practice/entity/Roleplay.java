package com.evrirex.parentsmeeting.share.business.practice.entity;

import java.io.Serializable;

/**
 * Role-play part of a question ("roleplay" of the question JSON).
 */
public class Roleplay implements Serializable {
}
