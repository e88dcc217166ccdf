// Stand-in for the Qiyu customer-service SDK (not the SDK): where a customer-service chat was
// opened from (Unicorn.openServiceActivity), which opens nothing here.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public ConsultSource(String uri, String title, String custom) {
    }
}
