package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity;

/**
 * A class's side of a PK result ("groupInfo" / "rivalGroupInfo" of PkResultResponse). No caller reads its
 * fields, so it holds none.
 */
public class ClassEnergyInfo {
}
