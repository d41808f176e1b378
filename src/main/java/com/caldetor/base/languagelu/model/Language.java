/*
 * Fixed set of seven locales, each carrying a lowercase language_region code string that getCode
 * returns.
 */
package com.caldetor.base.languagelu.model;

public enum Language
{	
	EN_US("en_us"), ZH_CN("zh_cn"), FR_FR("fr_fr"), ES_ES("es_es"), JA_JP("ja_jp"), DE_DE("de_de"), KO_KR("ko_kr");
    public final String getCode()
    {
        return code;
    }

	private Language(String code)
	{ 
		this.code = code;
	} 

    private final String code;
}
