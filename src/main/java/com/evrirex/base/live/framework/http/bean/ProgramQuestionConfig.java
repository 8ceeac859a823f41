package com.evrirex.base.live.framework.http.bean;

/**
 * 课前配置（initModule）返回的编程题工具配置，一项一条（InitModuleEntity.programTools）。
 */
public class ProgramQuestionConfig {
}
