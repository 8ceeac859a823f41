/*
 * A subject identified by id and name, extending BuryParameterBean to inherit its fields.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher.entity

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean

data class GoodTeacherSubject(
        val id: String,
        val name: String
) : BuryParameterBean()
