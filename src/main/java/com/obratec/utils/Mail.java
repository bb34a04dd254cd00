/*
 * Builds and sends one multipart HTML mail per call. The SMTP host and port come from Config,
 * recipients are parsed from comma-separated text, the HTML body is the header, body and footer
 * joined together, and each listed file path becomes an attachment part. A new Session is created
 * on every call, so nothing is shared between sends.
 */
package com.obratec.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends HTML mails with attachments through the SMTP server of the settings (smtp.host,
 * smtp.port). Any failure, a missing attachment included, is thrown.
 */
public class Mail {

    public void enviarMailHtml(String p_cDe, String p_cPara, String p_cAsunto, String p_cCabecera, String p_cCuerpo,
            String p_cPie, List<String> p_aAdjuntos, List<String> p_aCopias, List<String> p_aCopiasOcultas)
            throws MessagingException, IOException {
        Properties loProps = new Properties();
        loProps.put("mail.smtp.host", Config.get("smtp.host"));
        loProps.put("mail.smtp.port", Config.get("smtp.port"));
        MimeMessage loMensaje = new MimeMessage(Session.getInstance(loProps));
        loMensaje.setFrom(new InternetAddress(p_cDe));
        // InternetAddress.parse accepts a comma-separated list, so p_cPara may name several
        // recipients, and a malformed address throws before anything is sent.
        loMensaje.setRecipients(Message.RecipientType.TO, InternetAddress.parse(p_cPara));
        if (p_aCopias != null) {
            // The CC and BCC lists are joined with commas and parsed the same way, and a null list
            // skips that header entirely.
            loMensaje.setRecipients(Message.RecipientType.CC, InternetAddress.parse(String.join(",", p_aCopias)));
        }
        if (p_aCopiasOcultas != null) {
            loMensaje.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(String.join(",", p_aCopiasOcultas)));
        }
        loMensaje.setSubject(p_cAsunto, "UTF-8");

        MimeMultipart loPartes = new MimeMultipart();
        MimeBodyPart loHtml = new MimeBodyPart();
        // The three parts are joined with no separator, so "<h1>", "Hi" and "</h1>" become
        // "<h1>Hi</h1>"; a null part would appear in the mail as the text null.
        loHtml.setContent(p_cCabecera + p_cCuerpo + p_cPie, "text/html; charset=UTF-8");
        loPartes.addBodyPart(loHtml);
        if (p_aAdjuntos != null) {
            for (String lcAdjunto : p_aAdjuntos) {
                MimeBodyPart loAdjunto = new MimeBodyPart();
                // Attachments are added in list order after the HTML part, which therefore always
                // stays first in the multipart.
                loAdjunto.attachFile(new File(lcAdjunto));
                loPartes.addBodyPart(loAdjunto);
            }
        }
        loMensaje.setContent(loPartes);
        // Transport.send opens and closes the connection to the configured host itself, so no
        // explicit connect or close is needed here.
        Transport.send(loMensaje);
    }
}
