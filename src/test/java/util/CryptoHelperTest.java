package util;

import static org.junit.Assert.*;

import org.junit.Test;

import java.security.GeneralSecurityException;

public class CryptoHelperTest {

    @Test
    public void encryptDecryptRoundTripAndWrongInputFails() throws Exception {
        String doc = "환자번호:\"00030001\",성명:\"김하늘\",\"/rowdata";
        CryptoHelper helper = new CryptoHelper(3);
        String enc = helper.encrypt(doc);
        assertFalse(enc.contains("김하늘"));
        assertNotEquals(enc, helper.encrypt(doc));      // IV마다 다르다
        assertEquals(doc, new CryptoHelper(3).decrypt(enc));

        // 다른 키: 실패하거나 원문이 아니다
        try {
            assertNotEquals(doc, new CryptoHelper(4).decrypt(enc));
        } catch (GeneralSecurityException expected) {
        }
        // 깨진 입력
        assertThrows(Exception.class, () -> helper.decrypt(enc.substring(0, enc.length() - 8)));
        assertThrows(Exception.class, () -> helper.decrypt("이건암호문이아님"));
    }
}
